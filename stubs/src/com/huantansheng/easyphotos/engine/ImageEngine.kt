// Stand-in for EasyPhotos' ImageEngine (com.huantansheng.easyphotos.engine).
package com.huantansheng.easyphotos.engine

/** The stand-in album (the system picker) draws no images, so it asks nothing of the engine. */
interface ImageEngine
