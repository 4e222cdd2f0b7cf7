package account.callback;

/**
 * Расширение {@link DismissListener} с дополнительным действием {@link #onAction()}.
 */
public interface CancelableDismissListener extends DismissListener {
    /**
     * The redeclared onDisMiss adds nothing; onAction is the only addition.
     */
    @Override
    void onDisMiss();

    void onAction();
}
