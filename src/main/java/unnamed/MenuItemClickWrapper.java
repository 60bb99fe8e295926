/*
 * Decorates a menu click listener: each clicked item first goes through the mapper's wrap, and the
 * listener's result is returned unchanged.
 */
package unnamed;

import android.view.MenuItem;

/**
 * 菜单项点击装饰器
 *
 * <p>在执行点击前对菜单项进行转换
 */
public final class MenuItemClickWrapper implements MenuItem.OnMenuItemClickListener {
    public final MenuWrapper mapper;
    public final MenuItem.OnMenuItemClickListener listener;

    public MenuItemClickWrapper(MenuWrapper mapper, MenuItem.OnMenuItemClickListener listener) {
        this.mapper = mapper;
        this.listener = listener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return listener.onMenuItemClick(mapper.wrap(item));
    }
}
