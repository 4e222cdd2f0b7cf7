package account.callback;

/**
 * Расширение {@link DismissListener} с дополнительными колбэками результата.
 */
public interface ResultDismissListener extends  DismissListener{
    /**
     * The redeclared onDisMiss changes nothing; the three methods below are the additions.
     */
    @Override
    void onDisMiss();

    void onDeleteAccount();

    void onLogout();

    void onBind();
}
