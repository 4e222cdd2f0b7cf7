package account.callback;

/**
 * Расширение {@link DismissListener} с подтверждением и отклонением.
 */
public interface LoginConfirmListener extends DismissListener {
    /**
     * Confirm and reject are separate callbacks; dismissal stays with the inherited methods.
     */
    void onConfirmed();

    void onRejected();
}
