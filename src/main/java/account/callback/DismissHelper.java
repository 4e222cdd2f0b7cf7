package account.callback;

/**
 * Вспомогательный класс для {@link DismissListener}.
 */
public final class DismissHelper {

    /**
     * Пустая реализация: слушатель не вызывается.
     *
     * @param dismiss слушатель закрытия
     */
    public static void dismiss(DismissListener dismiss) {


    }
}
