package com.yc.pedometer;

import android.os.Bundle;

import com.yc.pedometer.utils.SPUtil;

/**
 * The first open of the menstrual cycle (FragmentMine opens it while getFirstOpenPhysiological()):
 * the same start date screen, and the first open is then done.
 */
public class PhysiologicalSetting extends Physiological {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SPUtil.getInstance().setFirstOpenPhysiological(false);
    }
}
