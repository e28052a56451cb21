package com.alrirel.xuetianxia_1v1.netless.p;

/**
 * Declares no methods, so it only marks whiteboard presenter types.
 */
public interface IWhiteBoardP {
}
