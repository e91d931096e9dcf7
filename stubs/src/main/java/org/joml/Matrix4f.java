// Stand-in for JOML's Matrix4f: only translation and axis scale, enough to place recorded drawings.
package org.joml;

/**
 * Holds only diagonal scale and translation; unlike JOML, translate ignores off-diagonal terms,
 * which this stub lacks.
 */
public class Matrix4f {
    private float m00 = 1.0F;
    private float m11 = 1.0F;
    private float m22 = 1.0F;
    private float m30;
    private float m31;
    private float m32;

    public Matrix4f() {
    }

    public Matrix4f(Matrix4f other) {
        this.m00 = other.m00;
        this.m11 = other.m11;
        this.m22 = other.m22;
        this.m30 = other.m30;
        this.m31 = other.m31;
        this.m32 = other.m32;
    }

    public Matrix4f translate(float x, float y, float z) {
        this.m30 += this.m00 * x;
        this.m31 += this.m11 * y;
        this.m32 += this.m22 * z;
        return this;
    }

    public Matrix4f scale(float x, float y, float z) {
        this.m00 *= x;
        this.m11 *= y;
        this.m22 *= z;
        return this;
    }

    public float m00() {
        return this.m00;
    }

    public float m11() {
        return this.m11;
    }

    public float m30() {
        return this.m30;
    }

    public float m31() {
        return this.m31;
    }

    public float m32() {
        return this.m32;
    }
}
