package com.lorsavan.redis.lettuce;

import java.time.Duration;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.springframework.data.redis.core.BoundSetOperations;
import org.springframework.data.redis.core.ListOperations;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.ValueOperations;
import org.springframework.data.redis.core.script.DefaultRedisScript;

/**
 * @Description lettuce 操作接口
 */
public interface RedisClient {

    <T> ValueOperations<String, T> append(String key, String str);

    <T> ValueOperations<String, T> set(String key, T value);

    <T> ValueOperations<String, T> set(String key, T value, Integer timeout, TimeUnit timeUnit);

    <T> ValueOperations<String, T> set(String key, T value, Duration timeout);

    /**
     * 获取
     *
     * @param key key
     * @param <T> 泛型
     */
    <T> T get(String key);

    /**
     * 设置值及缓存时间
     *
     * @param key key
     * @param value 值
     * @param timeout 过期时长
     */
    <T> Boolean setex(String key, T value, Long timeout);

    /**
     * 删除
     *
     * @param key key
     */
    void delete(String key);

    /**
     * 删除多个
     *
     * @param keys key集合
     */
    void delete(Collection keys);

    /**
     * 入左队列
     *
     * @param key key
     * @param values 对象
     * @param <T> 泛型
     */
    <T> ListOperations<String, T> lpush(String key, List<T> values);

    /**
     * 出右队列
     *
     * @param key key
     * @param <T> 泛型
     */
    <T> T rpop(String key);

    /**
     * 查询缓存列表
     *
     * @param key key
     * @param <T> 泛型
     */
    <T> List<T> getCacheList(String key);

    /**
     * 设置set缓存
     *
     * @param key key
     * @param values 值
     * @param <T> 泛型
     */
    <T> BoundSetOperations<String, T> setCacheSet(String key, Set<T> values);

    /**
     * 查询set集合
     *
     * @param key key
     * @param <T> 泛型
     */
    <T> Set<T> getCacheSet(String key);

    /*************************** redisTemplate 相关操作*************************************/

    /**
     * 缓存Map
     *
     * @param key key
     * @param dataMap 值
     */
    void hashPutAll(String key, Map<String, Object> dataMap);
    /**
     * 放入hash值
     *
     * @param key key
     * @param hKey hash key
     * @param value 值
     */
    void hashPut(String key, String hKey, Object value);

    /**
     * hash key不存在时放入值
     * @param key key
     * @param hKey hash key
     * @param value 值
     */
    void hashPutIfAbsent(String key, String hKey, Object value);

    /**
     * 获取Map的所有值
     *
     * @param key key
     */
    Map<String, Object> hashGetAll(String key);

    /**
     * 获取hash值
     *
     * @param key  key
     * @param hKey hash key
     */
    Object hashGet(String key, String hKey);

    /**
     * 获取hash的所有key
     *
     * @param key key
     */
    Set<String> hashKeys(String key);

    /**
     * 返回给定 hash key 所有的 value
     *
     * @param key key
     */
    List<Object> hashValues(String key);

    /**
     * 增加(hash) 自增值操作，存在则自增，不存在则新增
     *
     * @param key key
     * @param delta 自增多少(>0自增，<0自减)
     */
    Long hashIncrement(String key, String hKey, long delta);

    /**
     * 增加(hash) 浮点自增值操作
     *
     * @param key key
     * @param delta 自增多少(>0自增，<0自减)
     */
    Double hashIncrement(String key, String hKey, double delta);

    /**
     * 判断 hash key是否存在
     *
     * @param key key
     * @param hKey hash key
     */
    Boolean hasHashKey(String key, String hKey);

    /**
     * 判断 是否存在
     *
     * @param key key
     */
    Boolean hasKey(String key);

    /**
     * 删除 hash key
     *
     * @param key key
     * @param hKeys hash Key
     */
    void hashDelete(String key, String... hKeys);

    /**
     * 查找所有符合给定模式 pattern的 key
     *
     * @param pattern 表达式
     */
    Collection<String> keys(String pattern);

    /**
     * 自增操作
     *
     * @param key key
     */
    Long increment(String key);

    /**
     * 按步长自增
     * @param key key
     * @param delta 自增步长>0自增，<0则自减
     */
    Long increment(String key, long delta);

    /**
     * 获取 RedisTemplate
     */
    RedisTemplate getRedisTemplate();

    /**
     * 简易提交lua脚本
     *
     * @param redisScript
     * @param key
     * @param value
     */
    Object execute(DefaultRedisScript redisScript, String key, Object value);

    /**
     * 加锁
     *
     * @param key
     * @param value 锁的值
     * @param expireTime 超时时间
     * @return 是否成功
     */
    boolean lock(String key, String value, long expireTime);

    /**
     * 解锁
     *
     * @param key
     * @param value 锁的值
     */
    boolean unLock(String key, String value);

    /**
     * 获取过期时间
     * @param key
     * @return 剩余过期时间
     */
    Long ttl(String key);
}
