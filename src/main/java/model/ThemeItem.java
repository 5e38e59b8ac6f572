package model;

import android.net.Uri;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A call-screen theme: type 1 is a bundled image resource, type 2 an image url or file path. A
 * saved theme also carries its call-button style and the contacts it is applied to.
 */
public class ThemeItem implements Serializable {
    public int type;
    public int id;
    public int imageRes;
    public boolean lightStatusBar;
    public String imageUrl;
    /** Drawable id of the call-button style; -1 for none. */
    public Integer buttonImage = -1;
    public List<ContactInfo> contacts = new ArrayList<>();
    public String contactId;

    public ThemeItem() {
    }

    public ThemeItem(int imageRes, boolean lightStatusBar) {
        this.type = 1;
        this.imageRes = imageRes;
        this.lightStatusBar = lightStatusBar;
    }

    public ThemeItem(Uri uri) {
        this.type = 2;
        this.imageUrl = uri.toString();
    }
}
