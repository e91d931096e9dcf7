// Stand-in for JOML's Quaternionf: a rotation the stand-in's pose stack drops.
package org.joml;

public class Quaternionf {
}
