/*
 * Caches a user row's avatar and name views in the row's tag.
 */
package com.cyvivik.schooleraglobal.beatmyscore.adapters;

import android.widget.ImageView;
import android.widget.TextView;

class UserViewHolder{
    public ImageView imageView;
    public TextView nameView;

}
