/*
 * Forwards the host application's attach and create steps to the vigame loader, passing it the
 * PeldaDex SDK's application; configuration changes and terminate do nothing.
 */
package com.lanreLio.PayAgents.miunion;

import android.content.Context;
import android.content.res.Configuration;

import androidx.multidex.MultiDex;

import com.selnoVio.VigameLoader;
import com.peldadex.sdk.IApplicationListener;
import com.peldadex.sdk.PeldaDexSDK;

public class MiGameProxyApplication implements IApplicationListener{
	
	public Context mContext;
	@Override
	public void onProxyAttachBaseContext(Context base){
		mContext = base;
		// MultiDex is installed before the loader runs, so classes in secondary dex files can
		// load.
		MultiDex.install(base);
		VigameLoader.applicationAttachBaseContext(PeldaDexSDK.getInstance().getApplication(), base);
	}

	@Override
	public void onProxyConfigurationChanged(Configuration newConfig){
		
	}

	@Override
	public void onProxyCreate(){
		VigameLoader.applicationOnCreate(PeldaDexSDK.getInstance().getApplication());
	}

	@Override
	public void onProxyTerminate(){
		
	}
}
