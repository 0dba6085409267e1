package tech.jalrovel.yjxy.base;

import android.view.View;

import butterknife.OnClick;

import tech.jalrovel.yjxy.R;

/**
 * Base of the message screens: the back arrow of the title bar (title_back) closes the screen.
 * Subclasses call ButterKnife.bind(this) after setContentView.
 */
public abstract class BaseMsgActivity extends BaseActivity {

    @OnClick(R.id.title_back)
    public void onViewClicked(View view) {
        finish();
    }
}
