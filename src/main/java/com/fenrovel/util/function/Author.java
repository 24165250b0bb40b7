/*
 * An enum with no fields or methods, so a constant carries nothing beyond its name and ordinal.
 */
package com.fenrovel.util.function;

/**
 * Labels a Function switch or a module with the person who owns it. Only a label: nothing reads it
 * back.
 */
public enum Author {
    baien, beibei, bruce, caoyundeng, liujianghui, liuxinyao, lixin, nibaogang, sunqiang, tianhao, xuliang,
    xushenglai, yaoyao, zhangbo
}
