/*
 * Stand-in for the native 2D engine library libef2d (not available here). The game's static block
 * loads it before libbirzzle; the engine's exported calls all live in birzzle.c, so this library
 * only has to exist.
 */
int ef2d_stand_in_version(void) { return 1; }
