/*
 * A dialog click listener that starts GetCoinActivity from the activity given to its constructor,
 * whichever dialog button was pressed, leaving the dialog's own dismissal to the dialog.
 */
package com.beltebex.six.view.download;

import android.content.DialogInterface;
import android.content.Intent;

import com.beltebex.six.view.coin.GetCoinActivity;

class GetCoinDialogListener implements DialogInterface.OnClickListener
{
    final DownloadChapterListActivity activity;

    GetCoinDialogListener(DownloadChapterListActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, GetCoinActivity.class);
        activity.startActivity(intent);
    }
}
