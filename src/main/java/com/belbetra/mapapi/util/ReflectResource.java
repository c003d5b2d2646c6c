/*
 * Looks up resources by name and type in a separate resource package that is extracted from the
 * app's assets and loaded through JarUtils, rather than in the host app's own resources. Each
 * constructor copies the archive into the files directory, builds a Resources object for it and
 * records the package name. Every getter then turns a name plus a ResourcesType into an identifier
 * with getResourceId and reads that identifier from the loaded Resources. getInstance shares one
 * lazily built instance that uses the application context from CldSdkCxt. Animations are built by
 * walking the package's animation XML in createAnimationFromXml.
 */
package com.belbetra.mapapi.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.belbetra.mapapi.frame.CldSdkCxt;

import java.io.File;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ReflectResource {
	public enum ResourcesType {
		LAYOUT, DRAWABLE, STRING, ANIM, COLOR, DIMEN, ID, STYLE
	}

	/**
	 * Created on the first getInstance call and reused afterwards, so the archive is copied and
	 * parsed only once while the class stays loaded.
	 */
	private static ReflectResource instance;
	/**
	 * Null when JarUtils.getResources failed; every instance lookup below reads through it.
	 */
	private Resources resources;
	private String resPackageName;

	public static ReflectResource getInstance() {
		if (instance == null) {
			instance = new ReflectResource();
		}
		return instance;
	}

	/**
	 * Unlike the instance methods, this resolves against the given context's own package and
	 * resources, not against the loaded archive; getIdentifier returns 0 when the name is absent.
	 */
	public static int getLayoutId(Context context, String layoutName) {
		int layoutId = context.getResources().getIdentifier(layoutName,
				"layout", context.getPackageName());
		return layoutId;
	}

	/**
	 * Returns null when the XML cannot be read or parsed. The RuntimeException thrown for an
	 * unknown tag still propagates, after the parser has been closed.
	 */
	public Animation getResAnim(Context context, String resName,
			ResourcesType resType) {
		XmlPullParser parser = getResAnimXml(resName, resType);
		AttributeSet attrs = Xml.asAttributeSet(parser);
		Animation anim = null;
		try {
			anim = createAnimationFromXml(context, parser, null, attrs);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// getAnimation hands back an XmlResourceParser, which has to be closed to release it.
			if (parser instanceof XmlResourceParser) {
				((XmlResourceParser) parser).close();
			}
		}
		return anim;
	}

	/**
	 * Inflates with a null root, so the returned view has no parent and the root's layout params
	 * are not applied.
	 */
	public View getResLayoutView(Context context, String resName,
			ResourcesType resType) {
		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService("layout_inflater");
		int layoutId = getResourceId(resName, resType);
		XmlResourceParser parser = resources.getLayout(layoutId);
		try {
			return mLayoutInflater.inflate(parser, null);
		} finally {
			parser.close();
		}
	}

	/**
	 * Maps the enum to the type name that getIdentifier expects and searches the loaded package. A
	 * null type gives -1, while a missing name gives 0 from getIdentifier. Example: ("map_logo",
	 * DRAWABLE) looks up drawable/map_logo in the package named by JarUtils.getResPkgName().
	 */
	public int getResourceId(String resName, ResourcesType resType) {
		if (resType == null)
			return -1;
		String type = null;
		switch (resType) {
		case LAYOUT:
			type = "layout";
			break;
		case DRAWABLE:
			type = "drawable";
			break;
		case STRING:
			type = "string";
			break;
		case ANIM:
			type = "anim";
			break;
		case COLOR:
			type = "color";
			break;
		case DIMEN:
			type = "dimen";
			break;
		case ID:
			type = "id";
			break;
		case STYLE:
			type = "style";
			break;
		default:
			break;
		}
		return resources.getIdentifier(resName, type, resPackageName);
	}

	/**
	 * Uses the application context so that getInstance needs no caller context. The asset is
	 * copied before Resources is built, because getResources reads the file at that path.
	 */
	public ReflectResource() {
		Context context = CldSdkCxt.getAppContext();
		String jarPath = context.getFilesDir().getAbsolutePath()
				+ File.separator + JarUtils.getJarName();
		JarUtils.png2Jar(context, jarPath);
		resources = JarUtils.getResources(context, jarPath);
		resPackageName = JarUtils.getResPkgName();
	}
	
	/**
	 * Same steps as the no-argument constructor, but uses a caller-supplied context for the files
	 * directory, assets and display settings.
	 */
	public ReflectResource(Context context) {
		String jarPath = context.getFilesDir().getAbsolutePath()
				+ File.separator + JarUtils.getJarName();
		JarUtils.png2Jar(context, jarPath);
		resources = JarUtils.getResources(context, jarPath);
		resPackageName = JarUtils.getResPkgName();
	}

	public XmlPullParser getResAnimXml(String resName, ResourcesType resType) {
		int animId = getResourceId(resName, resType);
		return resources.getAnimation(animId);
	}

	public int getResColor(String resName, ResourcesType resType) {
		return resources.getColor(getResourceId(resName, resType));
	}

	public ColorStateList getResColorStateList(String resName,
			ResourcesType resType) {
		return resources.getColorStateList(getResourceId(resName, resType));
	}

	public float getResDimens(String resName, ResourcesType resType){
		return resources.getDimension(getResourceId(resName, resType));
	}
	
	public Drawable getResDrawable(String resName, ResourcesType resType) {
		return resources.getDrawable(getResourceId(resName, resType));
	}

	public String getResString(String resName, ResourcesType resType) {
		return resources.getString(getResourceId(resName, resType));
	}

	/**
	 * Returns only the identifier, for callers that apply the style themselves.
	 */
	public int getResStyle(String resName, ResourcesType resType) {
		return getResourceId(resName, resType);
	}

	public View getResWidgetView(View targetView, String resName,
			ResourcesType resType) {
		// Identifiers come from the loaded package, so this finds children of views inflated from
		// its layouts, such as those returned by getResLayoutView.
		return targetView.findViewById(getResourceId(resName, resType));
	}

	/**
	 * Walks the parser from its current position and builds one Animation per start tag, adding
	 * each to animset when one is given. A set tag recurses with the new AnimationSet, so its
	 * children are consumed and attached before the outer loop continues. Returns the last
	 * animation built at this level, or null if there was none.
	 */
	private Animation createAnimationFromXml(Context context,
			XmlPullParser parser, AnimationSet animset, AttributeSet attrs)
			throws XmlPullParserException, IOException {
		int depth = parser.getDepth();
		Animation animation = null;
		while (true) {
			int type = parser.next();
			// 3 and 1 are XmlPullParser.END_TAG and END_DOCUMENT, so the loop stops at the end tag
			// that closes the level it started at, or at the end of input. Example: for a set at
			// depth 1, the nested call records depth 1 and returns on that set's end tag.
			if (type == 3 && parser.getDepth() <= depth || type == 1) {
				return animation;
			}
			// 2 is START_TAG; text and all other events are skipped.
			if (type != 2) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("set")) {
				animation = new AnimationSet(context, attrs);
				createAnimationFromXml(context, parser, (AnimationSet) animation, attrs);
			} else if (name.equals("alpha")) {
				animation = new AlphaAnimation(context, attrs);
			} else if (name.equals("scale")) {
				animation = new ScaleAnimation(context, attrs);
			} else if (name.equals("rotate")) {
				animation = new RotateAnimation(context, attrs);
			} else if (name.equals("translate")) {
				animation = new TranslateAnimation(context, attrs);
			} else {
				// Any other tag name aborts parsing with an unchecked exception.
				throw new RuntimeException("Unknown animation name: "
						+ parser.getName());
			}
			if (animset != null) {
				animset.addAnimation(animation);
			}
		}
	}
}
