package com.pellevel.golf.jpctblendae;

import android.content.res.AssetManager;
import android.util.Log;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Loads a scene exported from Blender as XML from the assets into a jPCT world:
 * <pre>
 * &lt;scene&gt;
 *   &lt;object name="ground" texture="grass.png"&gt;   (texture: optional, an asset beside the XML)
 *     &lt;vertices&gt;x y z x y z ...&lt;/vertices&gt;     (Blender world coordinates, z up)
 *     &lt;uvs&gt;u v u v ...&lt;/uvs&gt;                    (optional, one pair per vertex)
 *     &lt;faces&gt;a b c ...&lt;/faces&gt;                  (triangles as vertex indices)
 *   &lt;/object&gt;
 * &lt;/scene&gt;
 * </pre>
 * A missing or unreadable asset is logged and leaves the scene empty, so the replay still runs
 * without its ground.
 */
public class JPCTBlendScene {

	private static final String logTag = JPCTBlendScene.class.getSimpleName();

	private final World world;
	private final ArrayList<Object3D> objects = new ArrayList<>();

	public JPCTBlendScene(String assetXmlPath, AssetManager assetManager, World world) {
		this.world = world;
		String folder = assetXmlPath.contains("/") ? assetXmlPath.substring(0, assetXmlPath.lastIndexOf('/') + 1) : "";
		try {
			InputStream in = assetManager.open(assetXmlPath);
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			in.close();
			NodeList nodes = document.getElementsByTagName("object");
			for (int i = 0; i < nodes.getLength(); i++) {
				Object3D object = buildObject((Element) nodes.item(i), folder, assetManager);
				world.addObject(object);
				objects.add(object);
			}
		} catch (Exception e) {
			Log.w(logTag, "scene " + assetXmlPath + " not loaded: " + e);
		}
	}

	private Object3D buildObject(Element element, String folder, AssetManager assetManager) throws Exception {
		float[] v = numbers(element, "vertices");
		float[] uv = numbers(element, "uvs");
		float[] faces = numbers(element, "faces");
		Object3D object = new Object3D(faces.length / 3);
		for (int f = 0; f + 2 < faces.length; f += 3) {
			int a = (int) faces[f], b = (int) faces[f + 1], c = (int) faces[f + 2];
			object.addTriangle(vertex(v, a), texU(uv, a), texV(uv, a), vertex(v, b), texU(uv, b), texV(uv, b),
					vertex(v, c), texU(uv, c), texV(uv, c));
		}
		String texture = element.getAttribute("texture");
		if (texture.length() > 0) {
			if (!TextureManager.getInstance().containsTexture(texture)) {
				InputStream in = assetManager.open(folder + texture);
				TextureManager.getInstance().addTexture(texture, new Texture(in));
				in.close();
			}
			object.setTexture(texture);
		}
		object.build();
		return object;
	}

	/** Blender (x right, y forward, z up) to jPCT (x right, y down, z forward). */
	private static SimpleVector vertex(float[] v, int i) {
		return new SimpleVector(v[3 * i], -v[3 * i + 2], v[3 * i + 1]);
	}

	private static float texU(float[] uv, int i) {
		return uv.length > 2 * i + 1 ? uv[2 * i] : 0;
	}

	/** Blender's v runs upward, jPCT's downward. */
	private static float texV(float[] uv, int i) {
		return uv.length > 2 * i + 1 ? 1 - uv[2 * i + 1] : 0;
	}

	private static float[] numbers(Element element, String tag) {
		NodeList list = element.getElementsByTagName(tag);
		String text = list.getLength() == 0 ? "" : list.item(0).getTextContent().trim();
		if (text.length() == 0) {
			return new float[0];
		}
		String[] parts = text.split("\\s+");
		float[] values = new float[parts.length];
		for (int i = 0; i < parts.length; i++) {
			values[i] = Float.parseFloat(parts[i]);
		}
		return values;
	}

	public void removeSceneFromWorld() {
		for (Object3D object : objects) {
			world.removeObject(object);
		}
		objects.clear();
	}

}
