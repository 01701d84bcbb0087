package constant;

/**
 * Shared keys.
 */
public class Constants {
    /**
     * Extra key of ClassesAlbumEditActivity's mode; the value is one of AlbumFlags.
     */
    public static final String ALBUM_EDIT_FLAG = "flag";
}
