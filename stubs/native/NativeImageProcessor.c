/* Stand-in for the native image library that EditorActivity loads: it has no functions, it only lets System.loadLibrary("NativeImageProcessor") succeed. */
