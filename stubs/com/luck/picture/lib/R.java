// Stands in for PictureSelector's resource class (com.luck.picture.lib.R): its iv_photo id is the app's own.
package com.luck.picture.lib;

public final class R {
    public static final class id {
        public static final int iv_photo = com.melvovia.douyatang.R.id.iv_photo;
    }
}
