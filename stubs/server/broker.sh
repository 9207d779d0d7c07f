#!/usr/bin/env bash
# The classroom link's broker: RabbitMQ from Debian's rabbitmq-server package on 127.0.0.1:5672, with the
# user and password that the app's RabbitHandler names (and stubs/server/data/school.json hands out).
# Installs the package when it is missing, starts the broker when it is not running, adds the user.
# Safe to run again: a running broker and an existing user are left as they are.
set -euo pipefail
USER_NAME=test
PASSWORD=RABBITMQ_PASSWORD_PLACEHOLDER

if ! command -v rabbitmq-server >/dev/null; then
    export DEBIAN_FRONTEND=noninteractive
    apt-get install -y rabbitmq-server
fi
if ! rabbitmqctl -q status >/dev/null 2>&1; then
    # Debian's service script starts the broker as the rabbitmq user; without an init system it is run detached.
    service rabbitmq-server start >/dev/null 2>&1 || rabbitmq-server -detached
fi
for i in $(seq 60); do
    rabbitmqctl -q await_startup --timeout 10 >/dev/null 2>&1 && break
    sleep 2
done
if ! rabbitmqctl -q list_users | grep -q "^$USER_NAME\b"; then
    rabbitmqctl -q add_user "$USER_NAME" "$PASSWORD"
fi
rabbitmqctl -q set_permissions -p / "$USER_NAME" ".*" ".*" ".*"
echo "RabbitMQ ready on 127.0.0.1:5672 (user $USER_NAME)"
