package cn.lantaria.layout;

import cn.lantaria.activity.EXOBDActivity;

/** OBD 数据 (type 0), 与 EXOBDActivity 同一界面 */
public class VhcOBDActivity extends EXOBDActivity {
}
