/*
 * Shows a dialog listing the non-empty fields of one ShipVoEntity, one row per field. The
 * constructor stores the entity and init, which onCreate runs when the dialog is first created,
 * reads it without a null check, so it must be non-null by then. init inflates the layout, sizes
 * the window to 80% of the screen each way, binds thirteen value labels and thirteen row
 * containers, and for each field makes the matching row visible and sets its text.
 */
package com.norrofen.hifish.found.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrofen.hifish.R;
import com.norrofen.hifish.found.entity.ShipVoEntity;

/**
 * 关于船只的Dialog
 *
 */
public class AboutShipDialog extends Dialog {
    /**
     * Value labels, one per entity field. Each is paired in init with the row container of the
     * same position, not with the field order here: shipNameTv goes with textView1, engNameTv with
     * textView2, companyTv with textView3.
     */
    private TextView shipNameTv;
    private TextView countryTv;
    private TextView engNameTv;
    private TextView guoqiTv;
    private TextView mmsiTv;
    private TextView huhaoTv;
    private TextView imoTv;
    private TextView zhuceTv;
    private TextView companyTv;
    private TextView FFATv;
    private TextView WCPFCTv;
    private TextView blxkzTv;
    private TextView cqgTv;
    private Context context;
    private View view;
    private int length;
    /**
     * Row containers, paired by number with the getters read in init: 1 shipName, 2 engName, 3
     * company, 4 nationality, 5 nationalityNum, 6 mmsi, 7 callsign, 8 IMO, 9 registrationNum, 10
     * FFA, 11 WCPFC, 12 bulaoPremisssion, 13 shipCountry.
     */
    private LinearLayout textView1;
    private LinearLayout textView2;
    private LinearLayout textView3;
    private LinearLayout textView4;
    private LinearLayout textView5;
    private LinearLayout textView6;
    private LinearLayout textView7;
    private LinearLayout textView8;
    private LinearLayout textView9;
    private LinearLayout textView10;
    private LinearLayout textView11;
    private LinearLayout textView12;
    private LinearLayout textView13;
    private ShipVoEntity shipVoEntity;

    /**
     * Only keeps the context and entity for init; no view work happens here because the content
     * view is set only once onCreate runs.
     */
    public AboutShipDialog(@NonNull Context context, ShipVoEntity shipVoEntity) {
        super(context);
        this.context = context;
        this.shipVoEntity = shipVoEntity;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Public, but it inflates a fresh view and rebinds every field, so it is meant to run once
     * from onCreate; a later call would replace the content view and read the entity again.
     */
    public void init() {
        // Inflated with a null parent, so the root's XML size is not applied; the window size is
        // set explicitly below instead.
        view = LayoutInflater.from(context).inflate(R.layout.about_ship_dialog, null);
        setContentView(view);
        //获取当前Dialog所在的窗体
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        //获得屏幕的宽高
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The int cast truncates: a 1080 x 1920 px display gives an 864 x 1536 px dialog.
        layoutParams.width = (int) (dm.widthPixels * 0.8);
        layoutParams.height = (int) (dm.heightPixels * 0.8);
        // The changed params only take effect once they are written back to the window.
        dialogWindow.setAttributes(layoutParams);


        shipNameTv = (TextView) view.findViewById(R.id.shipname_tv);
        engNameTv = (TextView) view.findViewById(R.id.eng_name_tv);
        countryTv = (TextView) view.findViewById(R.id.country_tv);
        guoqiTv = (TextView) view.findViewById(R.id.guoqi_tv);
        mmsiTv = (TextView) view.findViewById(R.id.mmsi_tv);
        huhaoTv = (TextView) view.findViewById(R.id.huhao_tv);
        imoTv = (TextView) view.findViewById(R.id.imo_tv);
        zhuceTv = (TextView) view.findViewById(R.id.zhuce_tv);
        companyTv = (TextView) view.findViewById(R.id.company_tv);
        FFATv = (TextView) view.findViewById(R.id.FFA_tv);
        WCPFCTv = (TextView) view.findViewById(R.id.WCPFC_tv);
        blxkzTv = (TextView) view.findViewById(R.id.blxkz_tv);
        cqgTv = (TextView) view.findViewById(R.id.ship_country_tv);

        textView1 = (LinearLayout) view.findViewById(R.id.textView1);
        textView2 = (LinearLayout) view.findViewById(R.id.textView2);
        textView3 = (LinearLayout) view.findViewById(R.id.textView3);
        textView4 = (LinearLayout) view.findViewById(R.id.textView4);
        textView5 = (LinearLayout) view.findViewById(R.id.textView5);
        textView6 = (LinearLayout) view.findViewById(R.id.textView6);
        textView7 = (LinearLayout) view.findViewById(R.id.textView7);
        textView8 = (LinearLayout) view.findViewById(R.id.textView8);
        textView9 = (LinearLayout) view.findViewById(R.id.textView9);
        textView10 = (LinearLayout) view.findViewById(R.id.textView10);
        textView11 = (LinearLayout) view.findViewById(R.id.textView11);
        textView12 = (LinearLayout) view.findViewById(R.id.textView12);
        textView13 = (LinearLayout) view.findViewById(R.id.textView13);
        // Every block below follows one rule: a row is switched to VISIBLE and filled only when
        // its value is neither null nor empty, so a missing value leaves the row with the
        // visibility the layout gives it and sets no text.
        String shipName = shipVoEntity.getShipName();
        if(!TextUtils.isEmpty(shipName)){
            textView1.setVisibility(View.VISIBLE);
            shipNameTv.setText(shipName);
        }
        String engName = shipVoEntity.getEngName();
        if(!TextUtils.isEmpty(engName)){
            textView2.setVisibility(View.VISIBLE);
            engNameTv.setText(engName);
        }
        String company = shipVoEntity.getCompany();
        if(!TextUtils.isEmpty(company)){
            textView3.setVisibility(View.VISIBLE);
            companyTv.setText(company);
        }
        String nationality = shipVoEntity.getNationality();
        if(!TextUtils.isEmpty(nationality)){
            textView4.setVisibility(View.VISIBLE);
            countryTv.setText(nationality);
        }
        String nationalityNum = shipVoEntity.getNationalityNum();
        if(!TextUtils.isEmpty(nationalityNum)){
            textView5.setVisibility(View.VISIBLE);
            guoqiTv.setText(nationalityNum);
        }
        String mmsi = shipVoEntity.getMmsi();
        if(!TextUtils.isEmpty(mmsi)){
            textView6.setVisibility(View.VISIBLE);
            mmsiTv.setText(mmsi);
        }
        String callsign = shipVoEntity.getCallsign();
        if(!TextUtils.isEmpty(callsign)){
            textView7.setVisibility(View.VISIBLE);
            huhaoTv.setText(callsign);
        }
        String imo = shipVoEntity.getIMO();
        if(!TextUtils.isEmpty(imo)){
            textView8.setVisibility(View.VISIBLE);
            imoTv.setText(imo);
        }
        String registrationNum = shipVoEntity.getRegistrationNum();
        if(!TextUtils.isEmpty(registrationNum)){
            textView9.setVisibility(View.VISIBLE);
            zhuceTv.setText(registrationNum);
        }

        String ffa = shipVoEntity.getFFA();
        if(!TextUtils.isEmpty(ffa)){
            textView10.setVisibility(View.VISIBLE);
            FFATv.setText(ffa);
        }
        String ncpfc = shipVoEntity.getWCPFC();
        if(!TextUtils.isEmpty(ncpfc)){
            textView11.setVisibility(View.VISIBLE);
            WCPFCTv.setText(ncpfc);
        }
        String bulaoPremisssion = shipVoEntity.getBulaoPremisssion();
        if(!TextUtils.isEmpty(bulaoPremisssion)){
            textView12.setVisibility(View.VISIBLE);
            blxkzTv.setText(bulaoPremisssion);
        }
        // Shown through cqgTv, which is bound to R.id.ship_country_tv, inside row textView13.
        String shipCountry = shipVoEntity.getShipCountry();
        if(!TextUtils.isEmpty(shipCountry)){
            textView13.setVisibility(View.VISIBLE);
            cqgTv.setText(shipCountry);
        }
    }
}
