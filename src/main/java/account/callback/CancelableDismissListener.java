package account.callback;

/**
 * Расширение {@link DismissListener} с дополнительным действием {@link #onRelogin()}.
 */
public interface CancelableDismissListener extends DismissListener {
    /**
     * The redeclared onDisMiss adds nothing; onRelogin is the only addition.
     */
    @Override
    void onDisMiss();

    void onRelogin();
}
