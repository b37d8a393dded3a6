// Stand-in for the uni-app host: the base class of a native module. The host sets both fields to
// the instance of the page that loaded the module.
package io.dcloud.feature.uniapp.common;

import com.taobao.weex.WXSDKInstance;

public abstract class UniModule {
    public WXSDKInstance mUniSDKInstance;
    public WXSDKInstance mWXSDKInstance;
}
