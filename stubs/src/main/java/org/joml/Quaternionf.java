// Stand-in for JOML's Quaternionf: an identity rotation, since the stand-in drops rotations.
package org.joml;

public class Quaternionf {
}
