/*
 * Reply to a profile save, made of the shared BaseResponse fields plus a result_data object whose
 * inner type declares no fields, so result_data holds no values.
 */
package com.cyvivik.schooleraglobal.userdashboard.models;

import com.cyvivik.base.models.BaseResponse;

public class ProfileSaveResponseModel extends BaseResponse {
  private ProfileResponse result_data;

  public ProfileResponse getResult_data() {
    return result_data;
  }

  public void setResult_data(ProfileResponse result_data) {
    this.result_data = result_data;
  }
  public class ProfileResponse{

  }
}
