package account.callback;

import android.content.Context;

/**
 * Расширение {@link DismissListener}, получающее {@link Context} и текстовое сообщение.
 */
public interface ContextDismissListener extends DismissListener {
    /**
     * Receives the Context and the login type that was tapped; onDisMiss is redeclared unchanged.
     */
    void onLoginTypeClick(Context context, String loginType);

    @Override
    void onDisMiss();
}
