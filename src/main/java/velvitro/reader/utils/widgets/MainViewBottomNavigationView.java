/*
 * A Material bottom navigation view whose getMenu override just returns the base menu, adding no
 * behaviour of its own.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MainViewBottomNavigationView extends BottomNavigationView{

    public MainViewBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Menu getMenu() {
        return super.getMenu();
    }
}
