// Stand-in for Album 2.0.x's Album, written from this app's caller (AddVideoActivity.selectVideo). The served
// Album 2.0.2 can't run: its own dependencies (com.yanzhenjie:fragment, :loading) are served by no registry.
// Album.video(context).multipleChoice() and every chained setter return this one object; start() hands it to
// AlbumActivity, which asks Android's own picker. columnCount, camera and checkedList have no meaning there.
package com.yanzhenjie.album;

import android.content.Context;
import android.content.Intent;

import com.yanzhenjie.album.api.widget.Widget;

import java.util.ArrayList;

public class Album {
    /** The request waiting for AlbumActivity (a Context can't go into an Intent); taken and cleared there. */
    static Album sPending;

    private final Context mContext;
    int requestCode;
    int selectCount = 1;
    Widget widget;
    Action<ArrayList<AlbumFile>> result;
    Action<String> cancel;

    private Album(Context context) { mContext = context; }
    public static Album video(Context context) { return new Album(context); }
    public Album multipleChoice() { return this; }
    public Album requestCode(int requestCode) { this.requestCode = requestCode; return this; }
    public Album columnCount(int columnCount) { return this; }
    public Album selectCount(int selectCount) { this.selectCount = selectCount; return this; }
    public Album camera(boolean camera) { return this; }
    public Album checkedList(ArrayList<AlbumFile> checked) { return this; }
    public Album widget(Widget widget) { this.widget = widget; return this; }
    public Album onResult(Action<ArrayList<AlbumFile>> result) { this.result = result; return this; }
    public Album onCancel(Action<String> cancel) { this.cancel = cancel; return this; }

    public void start() {
        sPending = this;
        mContext.startActivity(new Intent(mContext, AlbumActivity.class));
    }
}
