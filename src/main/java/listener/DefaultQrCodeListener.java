/*
 * A single shared QrCodeDialog.Callback with no members of its own; the private constructor leaves
 * INSTANCE as the only object.
 */
package listener;

import dialog.QrCodeDialog;

/**
 * The QR code dialog's callback when the caller needs nothing beyond the dialog's own buttons.
 */
public final class DefaultQrCodeListener implements QrCodeDialog.Callback {

    public static final DefaultQrCodeListener INSTANCE = new DefaultQrCodeListener();

    private DefaultQrCodeListener() {
    }

}
