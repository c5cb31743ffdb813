/*
 * Wraps one RedisTemplate that writes keys and hash fields as plain strings and values as JSON,
 * and exposes value, list, set, hash, counter, key, Lua script and lock operations on it. The
 * constructor must finish configuring the template before any other method runs, and every method
 * then forwards to that same template. Several writers return the template's operations view so a
 * caller can chain a read on the same key. lock and unLock work as a pair: lock sets a key only
 * when it is absent, and unLock deletes it only when the stored value still matches.
 */
package com.lorsavan.redis.lettuce;

import java.time.Duration;
import java.util.*;
import java.util.concurrent.TimeUnit;

import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.*;
import org.springframework.data.redis.core.script.DefaultRedisScript;
import org.springframework.data.redis.serializer.RedisSerializer;

/** @Description lettuce 操作实现 */
public class RedisClientImpl implements RedisClient {

    /**
     * Raw-typed template created and owned by this instance and shared by every method; it is
     * usable only once the constructor has run.
     */
    private final RedisTemplate redisTemplate = new RedisTemplate();

    public RedisClientImpl(RedisConnectionFactory connectionFactory) {
        redisTemplate.setConnectionFactory(connectionFactory);
        redisTemplate.setDefaultSerializer(RedisSerializer.json());
        redisTemplate.setKeySerializer(RedisSerializer.string());
        redisTemplate.setHashKeySerializer(RedisSerializer.string());
        // Must come after the serializer setters; it initializes the template, and RedisTemplate
        // refuses to run commands before this call.
        redisTemplate.afterPropertiesSet();
    }

    public <T> ValueOperations<String, T> append(String key, String str) {
        redisTemplate.opsForValue().append(key, str);
        return redisTemplate.opsForValue();
    }

    public <T> ValueOperations<String, T> set(String key, T value) {
        redisTemplate.opsForValue().set(key, value);
        return redisTemplate.opsForValue();
    }

    /**
     * The Integer is unboxed, so a null timeout throws; for example 100 and SECONDS become a
     * Duration of 100 seconds.
     */
    public <T> ValueOperations<String, T> set(String key, T value, Integer timeout, TimeUnit timeUnit) {
        return set(key, value, Duration.of(timeout, timeUnit.toChronoUnit()));
    }

    public <T> ValueOperations<String, T> set(String key, T value, Duration timeout) {
        redisTemplate.opsForValue().set(key, value, timeout);
        return redisTemplate.opsForValue();
    }

    public <T> T get(String key) {
        // Unchecked cast of whatever the JSON serializer produced, so a counter set by increment
        // comes back as a number, such as -2.
        return (T) redisTemplate.opsForValue().get(key);
    }

    public <T> Boolean setex(String key, T value, Long timeout) {
        ValueOperations<String, T> operations = redisTemplate.opsForValue();
        // Expiry is in whole seconds; the Long is unboxed, so a null timeout throws.
        return operations.set(key, value, spec -> spec.expire(Duration.ofSeconds(timeout)));
    }

    public void delete(String key) {
        redisTemplate.delete(key);
    }

    public void delete(Collection keys) {
        redisTemplate.delete(keys);
    }

    public <T> ListOperations<String, T> lpush(String key, List<T> values) {
        // Each element is pushed onto the head in order, so pushing [a, b] leaves b at the head
        // and a at the tail, where rpop reads first.
        redisTemplate.opsForList().leftPushAll(key, values);
        return redisTemplate.opsForList();
    }

    public <T> T rpop(String key) {
        // Returns null when the list is empty or the key does not exist.
        return (T) redisTemplate.opsForList().rightPop(key);
    }

    public <T> List<T> getCacheList(String key) {
        // The range 0 to -1 covers the whole list.
        return redisTemplate.opsForList().range(key, 0, -1);
    }

    public <T> BoundSetOperations<String, T> setCacheSet(String key, Set<T> values) {
        redisTemplate.opsForSet().add(key, values.toArray());
        // The bound view is tied to the same key, so the caller can add further members without
        // passing the key again.
        return redisTemplate.boundSetOps(key);
    }

    public <T> Set<T> getCacheSet(String key) {
        return redisTemplate.opsForSet().members(key);
    }

    public void hashPutAll(String key, Map<String, Object> dataMap) {
        redisTemplate.opsForHash().putAll(key, dataMap);
    }

    public void hashPut(String key, String hKey, Object value) {
        redisTemplate.opsForHash().put(key, hKey, value);
    }

    public void hashPutIfAbsent(String key, String hKey, Object value) {
        // An existing field keeps its value; only a missing field is written.
        redisTemplate.opsForHash().putIfAbsent(key, hKey, value);
    }

    public Map<String, Object> hashGetAll(String key) {
        return redisTemplate.opsForHash().entries(key);
    }

    public Object hashGet(String key, String hKey) {
        return redisTemplate.opsForHash().get(key, hKey);
    }

    public Set<String> hashKeys(String key) {
        return redisTemplate.opsForHash().keys(key);
    }

    public List<Object> hashValues(String key) {
        return redisTemplate.opsForHash().values(key);
    }

    public Long hashIncrement(String key, String hKey, long delta) {
        return redisTemplate.opsForHash().increment(key, hKey, delta);
    }

    public Double hashIncrement(String key, String hKey, double delta) {
        // The double overload allows fractional steps on a field that earlier held a whole number,
        // for example 2 plus 0.5 gives 2.5.
        return redisTemplate.opsForHash().increment(key, hKey, delta);
    }

    public Boolean hasHashKey(String key, String hKey) {
        return redisTemplate.opsForHash().hasKey(key, hKey);
    }

    public Boolean hasKey(String key) {
        return redisTemplate.hasKey(key);
    }

    public void hashDelete(String key, String... hKeys) {
        // The cast passes each field name as its own vararg instead of the whole array as a single
        // field.
        redisTemplate.opsForHash().delete(key, (Object[]) hKeys);
    }

    public Collection<String> keys(String pattern) {
        return redisTemplate.keys(pattern);
    }

    public Long increment(String key) {
        return increment(key, 1);
    }

    public Long increment(String key, long delta) {
        // A missing key counts from 0, so increment then increment by -3 yields -2.
        return redisTemplate.opsForValue().increment(key, delta);
    }

    public RedisTemplate getRedisTemplate() {
        return redisTemplate;
    }

    public Object execute(DefaultRedisScript redisScript, String key, Object value) {
        // The key becomes KEYS[1] and the value ARGV[1]; the value goes through the same JSON
        // serializer as stored values, so the script compares like with like.
        return redisTemplate.execute(redisScript, List.of(key), value);
    }

    public boolean lock(String key, String value, long expireTime) {
        // True only when the key was absent; the expiry is always in seconds.
        return redisTemplate.opsForValue().setIfAbsent(key, value, expireTime, TimeUnit.SECONDS);
    }

    public boolean unLock(String key, String value) {
        // The compare and delete run together inside Redis, so a lock held under another value is
        // left alone; the script returns 0 on mismatch, which maps to false, and the delete count
        // 1 maps to true.
        return (Boolean) execute(new DefaultRedisScript<>(
                "if redis.call('get', KEYS[1]) == ARGV[1] then return redis.call('del', KEYS[1]) end return 0", Boolean.class), key, value);
    }

    public Long ttl(String key) {
        // Remaining time in seconds, or -2 when the key does not exist.
        return redisTemplate.getExpire(key);
    }
}
