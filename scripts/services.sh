#!/usr/bin/env bash
# Runs a command with what the app talks to on this machine up: the backend stand-in
# (stubs/backend/server.py on 127.0.0.1:18080) and Debian's mosquitto as the MQTT broker on
# 127.0.0.1:18831, the port the stand-in's config names. Each is started only when its port is
# free, and what this script started is stopped when the command ends.
#   scripts/services.sh COMMAND [ARGS...]
set -u
base=$(cd "$(dirname "$0")/.." && pwd)
run="$base/target/services"
mkdir -p "$run"
listening() { (exec 3<> "/dev/tcp/127.0.0.1/$1") 2> /dev/null; }
pids=()
trap 'kill "${pids[@]}" 2> /dev/null; wait' EXIT

if ! listening 18080; then
  python3 "$base/stubs/backend/server.py" --port 18080 > "$run/backend.log" 2>&1 &
  pids+=($!)
fi
if ! listening 18831; then
  printf 'listener 18831 127.0.0.1\nallow_anonymous true\n' > "$run/mosquitto.conf"
  mosquitto -c "$run/mosquitto.conf" > "$run/mosquitto.log" 2>&1 &
  pids+=($!)
fi
for _ in $(seq 100); do listening 18080 && listening 18831 && break; sleep 0.1; done
cd "$base" && "$@"
