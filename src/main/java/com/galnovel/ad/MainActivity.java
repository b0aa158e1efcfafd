/*
 * Test screen: on creation it initializes flow ads and builds one FlowAdBean, and a click on the
 * begin button later hands that bean to the FlowAdView in the ad_test layout.
 */
package com.galnovel.ad;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

public class MainActivity extends Activity {
    
    private FlowAdBean adBean = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ad_test);
        AdUtils.flowAdInit(this);
        adBean = new FlowAdBean(this);
        Button btn = (Button) findViewById(R.id.begin);
        btn.setOnClickListener(new StartClickListener(this));
    }
    
    final void initFlowAd() {
    	FlowAdView fad = (FlowAdView) this.findViewById(R.id.ad_flow_adview);
    	fad.initWithFlowAdBean(adBean);
    }

}
