package account.callback;

/**
 * Расширение {@link DismissListener} с подтверждением {@link #onConfirm()}.
 */
public interface ConfirmListener extends DismissListener {

    void onConfirm();


    /**
     * Redeclared unchanged; onNoUiMiss from DismissListener must still be implemented.
     */
    @Override
    void onDisMiss();
}
