package cn.lantaria.activity;

/** 气泡设置 (不带参数打开, 从 UserSettingDB 读取设置) */
public class BubbleAcitivty extends SheZhiQiPaoActivity {
}
