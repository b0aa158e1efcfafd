/* AndEngine (org.andengine) plain stand-in: entities, modifiers and touches work; nothing is rendered by GL. */
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * An activity that runs an engine: it makes the engine from onCreateEngineOptions, then the resources
 * and the scene, and runs the engine while resumed.
 */
public abstract class BaseGameActivity extends Activity {
	protected Engine mEngine;
	private final TextureManager textureManager = new TextureManager();
	private final FontManager fontManager = new FontManager();
	private final VertexBufferObjectManager vertexBufferObjectManager = new VertexBufferObjectManager();

	public abstract EngineOptions onCreateEngineOptions();

	public abstract void onCreateResources();

	public abstract Scene onCreateScene();

	protected abstract void onSetContentView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mEngine = new Engine(onCreateEngineOptions());
		onSetContentView();
		// Resources and scene are made in onCreate here; AndEngine makes them once the GL surface
		// exists, after onCreate returns.
		onCreateResources();
		mEngine.setScene(onCreateScene());
	}

	@Override
	protected void onResume() {
		super.onResume();
		mEngine.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mEngine.stop();
	}

	public Engine getEngine() {
		return mEngine;
	}

	public TextureManager getTextureManager() {
		return textureManager;
	}

	public FontManager getFontManager() {
		return fontManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return vertexBufferObjectManager;
	}
}
