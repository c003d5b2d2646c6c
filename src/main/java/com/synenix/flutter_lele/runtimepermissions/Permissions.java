/*
 * Enumerates the three possible outcomes when checking a runtime permission's state.
 */
package com.synenix.flutter_lele.runtimepermissions;

enum Permissions {
  /**
   * 权限已经被授予
   */
  GRANTED,
  /**
   * 权限被拒绝
   */
  DENIED,
  /**
   * 权限不存在
   */
  NOT_FOUND;
}
