/*
 * Receives the outcome of PermissionUtil.request: onGranted when every requested permission is
 * held, and onDenied with just the refused ones.
 */
package com.library.common.base;

import java.util.List;

/**
 * 动态权限申请结果
 */
public interface PermissionsListener {
    void onGranted();

    /**
     * @param deniedPermissions 被拒绝的权限
     * @param alwaysDenied      是否有权限被勾选了不再询问
     */
    void onDenied(List<String> deniedPermissions, boolean alwaysDenied);
}
