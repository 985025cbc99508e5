/*
 * Base activity for screens with a navigation drawer: a subclass passes its DrawerLayout and
 * drawer view to initDrawerView, and the open, close and back-key logic then work on that pair. On
 * back, an open drawer is closed first; otherwise two presses within 1.5 seconds send the task to
 * the background.
 */
package com.dorteto.base;

import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;

/**
 * 有DrawerLayout的Activity
 */
public abstract class DrawerActivity extends YunActivity{

    private static final String TAG = DrawerActivity.class.getSimpleName();

    //默认构造
    public DrawerActivity(){}

    private DrawerLayout drawerLayout;
    private View view;

    /**
     * Must run before any back press or drawer helper call, since each of them dereferences
     * drawerLayout.
     */
    protected void initDrawerView(DrawerLayout drawerLayout,View view){
        this.drawerLayout = drawerLayout;
        this.view = view;
    }

    protected boolean isDrawerOpen(){
        return this.drawerLayout.isDrawerOpen(view);
    }
    protected void openDrawer(){
        this.drawerLayout.openDrawer(view);
    }
    protected void closeDrawer(){
        this.drawerLayout.closeDrawer(view);
    }



    /*返回键监听*/
    private long currentTime = 0;
    private long lastTime = 0;
    private final long WAIT_TIME = 1500;

    /*返回键监听*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            if(isDrawerOpen()){
                closeDrawer();
                return false;
            }
            currentTime = System.currentTimeMillis() ;
            // Example: a press at t=10000 with lastTime 0 shows the toast; a press at 11000 gives
            // 1000 < 1500 and moves the task back; lastTime is updated on every press, so each
            // press restarts the window.
            if( (currentTime - lastTime) < WAIT_TIME) {
                moveTaskToBack(true);
            }else{
                getUtils().toast("在按一次退出程序");
            }
            lastTime = currentTime ;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
