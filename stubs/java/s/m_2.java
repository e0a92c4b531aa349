package s;

import android.content.Context;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

import y0.p0_2;

/** Stand-in for Compose's ComposerImpl: runs every group (it never skips) and serves locals. */
public final class m_2 implements l_2 {
    /** Defaults are recomputed on every run. */
    public final boolean u = true;
    public final Map<Object, Object> locals = new HashMap<>();
    /** The scope that the last restart group handed back. */
    public j1_2 scope;
    private final ArrayDeque<j1_2> scopes = new ArrayDeque<>();

    public m_2(Context context) {
        locals.put(p0_2.a, context.getResources().getConfiguration());
        locals.put(p0_2.b, context);
    }

    /** Starts a restart group with its own scope. */
    public void G(int key) {
        scopes.push(new j1_2());
    }

    /** Ends the restart group and hands its scope back. */
    public j1_2 l() {
        return scope = scopes.pop();
    }

    public j1_2 p() {
        return scopes.peek();
    }

    /** Plain groups hold nothing here. */
    public void D(int key, Object objectKey, Object data) {
    }

    public void F(int key) {
    }

    public void k() {
    }

    public void C() {
    }

    public boolean c(boolean value) {
        return true;
    }

    public boolean d(Object value) {
        return true;
    }

    public boolean q() {
        return false;
    }

    public Object g(Object key) {
        return locals.get(key);
    }
}
