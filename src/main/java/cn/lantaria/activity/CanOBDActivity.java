package cn.lantaria.activity;

/** CAN OBD 数据 (type 1), 与 EXOBDActivity 同一界面 */
public class CanOBDActivity extends EXOBDActivity {
}
