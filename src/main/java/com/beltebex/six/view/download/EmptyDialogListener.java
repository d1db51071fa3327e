/*
 * A dialog click listener that does nothing when a button is pressed; the activity it stores is
 * never read.
 */
package com.beltebex.six.view.download;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener
{
    final DownloadChapterListActivity activity;

    EmptyDialogListener(DownloadChapterListActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
