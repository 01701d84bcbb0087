package constant;

/**
 * Modes of ClassesAlbumEditActivity: what the selected photos go on to.
 */
public class AlbumFlags {
    /** Move the photos into an album. */
    public static final String NEXT = "next";
    /** Delete the photos. */
    public static final String DELETE = "delete";
    /** Tag children on the photos. */
    public static final String CHILD = "child";
}
