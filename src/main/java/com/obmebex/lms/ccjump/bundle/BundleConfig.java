/*
 * Describes the resource bundle to the asset library: the default version name and the preload and
 * persistence flags come from GameConfig, while file lists, the bundle name and version lookups
 * are answered here or by VersionTable.
 */
package com.obmebex.lms.ccjump.bundle;

import com.obmebex.lms.ccjump.GameConfig;

import lib.asset.core.bundle.BundleDefinition;
import lib.asset.core.util.ArrayUtils;

public class BundleConfig implements BundleDefinition {

	public final static String BUNDLE_NAME = "bundle";

	// 选择默认要发布的文件
	public static String[] DEFAULT_FILES = new String[]{
			"",
	};

	private static final String[] ALL_FILES = ArrayUtils.flatten(new String[][]{});

	/**
	 * 返回默认资源版本
	 */
	@Override
	public String getDefaultName() {
		return GameConfig.VERSION_NAME;
	}


	/**
	 * 是否预加载该类型资源
	 */
	@Override
	public boolean isPreloaded(String type) {
		return GameConfig.PRELOAD;
	}
	
	/**
	 * 返回资源包包含的文件
	 */
	@Override
	public String[] getFiles(String bundle) {
		// Only the exact name BUNDLE_NAME gets ALL_TYPES; any other name falls back to
		// DEFAULT_FILES, and a null name throws NullPointerException.
		if (bundle.equals(BUNDLE_NAME)) {
			// 返回所有资源
			return BundleDefinition.ALL_TYPES;
		}

		return DEFAULT_FILES;
	}

	/**
	 * 返回资源包对应的版本号
	 */
	@Override
	public String getOperatorName(String version) {
		// Returns null for any version key not registered in VersionTable.
		return VersionTable.getVersion(version);
	}

	/**
	 * 是否不可被自动卸载
	 */
	@Override
	public boolean isPersistent(String type) {
		return GameConfig.PERSISTENT;
	}

	@Override
	public boolean isTargetAsset(String type, String name) {
		// Both checks must match; a null type throws NullPointerException.
		return type.equals(GameConfig.VERSION_SUFFIX) && name.equals(GameConfig.LANGUAGE);
	}
	
	/**
	 * 返回资源包名
	 */
	@Override
	public String getBundleName(String bundle) {
		// Ignores its argument, so every bundle maps to BUNDLE_NAME.
		return BUNDLE_NAME;
	}
	
	/**
	 * 返回本地文件夹名称
	 */
	@Override
	public String getBasePath() {
		return "";
	}


	/**
	 * 返回全部资源包含的文件
	 */
	@Override
	public String[] getAllFiles() {
		return ALL_FILES;
	}

}
