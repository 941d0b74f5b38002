package com.syverio.client.huawei.channel;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.syverio.client.api.utils.XGLog;

/**
 * Reads install attribution for a package from the content provider at PROVIDER_URI. Columns are
 * read by fixed position, not by name, so these indexes must match the provider's column order.
 */
public class ChannelUtils {
    private static final String PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5";

    private static final int INDEX_REFERRER = 0;
    private static final int INDEX_ENTER_AG_TIME = 1;
    private static final int INDEX_START_DOWNLOAD_TIME = 2;
    private static final int INDEX_TRACKID = 4;

    /**
     * Returns null when the query gives no cursor, no row or fewer than three columns. With five
     * or more columns the value at index 4 is returned; with three or four, the referrer at index 0
     * stands in. The cursor is always closed.
     */
    public static String getTrackId(Activity activity, String packageName) {
        Uri uri = Uri.parse(PROVIDER_URI);

        ContentResolver contentResolver = activity.getContentResolver();
        Cursor cursor = null;
        String trackId = null;

        try {
            cursor = contentResolver.query(uri, null, null, new String[] {packageName}, null);
            if (cursor != null && cursor.moveToFirst()) {
                XGLog.d("packageName=" + packageName);
                // More than 4 columns means index 4 exists.
                if (cursor.getColumnCount() > INDEX_TRACKID) {
                    XGLog.d("referrer=" + cursor.getString(INDEX_REFERRER));
                    XGLog.d("enter appgallery time=" + cursor.getString(INDEX_ENTER_AG_TIME));
                    XGLog.d("donwload time=" + cursor.getString(INDEX_START_DOWNLOAD_TIME));
                    XGLog.d("track id=" + cursor.getString(INDEX_TRACKID));

                    trackId = cursor.getString(INDEX_TRACKID);
                } else if (cursor.getColumnCount() > 2) {
                    // 旧版应用市场没有 track id 列，以 referrer 代替
                    trackId = cursor.getString(INDEX_REFERRER);
                    XGLog.d("referrer=" + cursor.getString(INDEX_REFERRER));
                    XGLog.d("enter appgallery time=" + cursor.getString(INDEX_ENTER_AG_TIME));
                    XGLog.d("donwload time=" + cursor.getString(INDEX_START_DOWNLOAD_TIME));
                }else {
                    XGLog.d("appgallery not support");
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return trackId;
    }
}
