package account.callback;

import android.content.Context;

/**
 * Расширение {@link DismissListener}, получающее {@link Context} и текстовое сообщение.
 */
public interface ContextDismissListener extends DismissListener {
    /**
     * Receives the Context and message when shown; onDisMiss is redeclared unchanged.
     */
    void onShow(Context context, String message);

    @Override
    void onDisMiss();
}
