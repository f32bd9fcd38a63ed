package com.talbenia;

/**
 * 设备id的锁：Gongju.dedaoshoujiip()在它上面同步。
 */
public class DeviceUuidFactory {
}
