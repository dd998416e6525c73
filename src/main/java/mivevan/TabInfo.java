package mivevan;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Holds one tab's arguments, fragment, class and tag. The constructor sets all but the fragment;
 * every other read and write goes through static accessors that take the instance.
 */
public final class TabInfo {
    private Bundle args;
    private Fragment fragment;
    private Class<?> clazz;

    private String tag;

    public TabInfo(String tag, Class<?> clazz, Bundle args) {
        this.tag = tag;
        this.clazz = clazz;
        this.args = args;
    }
    
    public static Bundle getArgs(TabInfo info){
    	return info.args;
    }
    
    public static Fragment getFragment(TabInfo info){
    	return info.fragment;
    }
    
    /**
     * Returns the fragment passed in so the call can sit inside an assignment.
     */
    public static Fragment setFragment(TabInfo info, Fragment fragment){
    	info.fragment = fragment;
    	
    	return fragment;
    }
    
    public static Class getClazz(TabInfo info){
    	return info.clazz;
    }
    
    public static String getTag(TabInfo info){
    	return info.tag;
    }
}
