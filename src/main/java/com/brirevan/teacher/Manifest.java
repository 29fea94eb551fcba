package com.brirevan.teacher;

/**
 * Empty holder; the permission constant lives in Manifest$permission.
 */
public final class Manifest {
}
