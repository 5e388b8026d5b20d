package com.cyvivik.schooleraglobal.profile.models;

import com.cyvivik.base.models.BaseResponse;

/**
 * Answer of the profile picture upload: the URL of the stored picture.
 */
public class ProfileImageResponse extends BaseResponse {

    private String profileImage;

    public String getProfileImage() {
        return profileImage;
    }
}
