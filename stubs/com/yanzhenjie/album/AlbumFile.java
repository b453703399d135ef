// Stand-in for Album 2.0.x's AlbumFile, written from this app's caller (AddVideoActivity.selectVideo):
// one chosen file, its local path and a thumbnail path.
package com.yanzhenjie.album;

/**
 * Album's AlbumFile also carries size, duration and media type, but this one keeps only two paths.
 */
public class AlbumFile {
    private String mPath;
    private String mThumbPath;

    public String getPath() { return mPath; }
    public void setPath(String path) { mPath = path; }
    public String getThumbPath() { return mThumbPath; }
    public void setThumbPath(String thumbPath) { mThumbPath = thumbPath; }
}
