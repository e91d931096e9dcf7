/*
 * Exposes a Mixin accessor that lets other code overwrite an entity's cached eye-in-water flag at
 * runtime.
 */
package com.belvalia.servant.mixin;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * 通过访问器在运行时写入实体眼睛在水中的缓存状态。
 */
@Mixin(Entity.class)
public interface EntityWaterStateAccessor {

    @Accessor("wasEyeInWater")
    void servant$setWasEyeInWater(boolean wasEyeInWater); // 覆盖实体眼睛在水中的缓存状态

}
